// Stand-in for Nokia UI API MultipointTouchListener: told which pointers changed.
package com.nokia.mid.ui.multipointtouch;

public interface MultipointTouchListener {

    void pointersChanged(int[] pointerIds);
}
