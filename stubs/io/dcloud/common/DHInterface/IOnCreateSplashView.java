/* Stand-in for the H5+ runtime's IOnCreateSplashView (outside code not served here). */
package io.dcloud.common.DHInterface;

import android.content.Context;

/** Shows and closes the splash while a web app starts. */
public interface IOnCreateSplashView {
    Object onCreateSplash(Context context);

    void onCloseSplash();
}
