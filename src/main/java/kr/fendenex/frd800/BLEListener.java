/*
 * Callback that the command processor uses to report decoded events.
 */
package kr.fendenex.frd800;

public interface BLEListener {
    /**
     * Receives one of the MainCallBackFactor codes.
     */
    public void MainCallBack(int index);
}
