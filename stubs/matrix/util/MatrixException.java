/*
 * Stand-in for the platform's matrix.util.MatrixException: the platform's checked error.
 */
package matrix.util;

public class MatrixException extends Exception {
    public MatrixException(String message) {
        super(message);
    }
}
