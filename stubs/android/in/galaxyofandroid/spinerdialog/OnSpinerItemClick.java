/*
 * Stand-in for the spinner-dialog library's listener (the library is not served here): told of the
 * item the user taps in a SpinnerDialog.
 */
package in.galaxyofandroid.spinerdialog;

public interface OnSpinerItemClick {
    void onClick(String item, int position);
}
