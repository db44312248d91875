/* Stand-in for the H5+ runtime's ICore (outside code not served here): the runtime core handle. */
package io.dcloud.common.DHInterface;

/** Handle on the runtime core, given to the status listener once the core is up. */
public interface ICore {

    /** Told by EntryProxy when the core is ready, when its start-up ends and when it stops. */
    interface ICoreStatusListener {
        void onCoreReady(ICore core);

        void onCoreInitEnd(ICore core);

        boolean onCoreStop();
    }
}
