/* Stand-in for the H5+ runtime's ISysEventListener (outside code not served here). */
package io.dcloud.common.DHInterface;

/** System events the host activity forwards to the runtime. */
public interface ISysEventListener {

    enum SysEventType {
        onActivityResult
    }
}
