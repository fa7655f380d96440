package alex.liyzay.library.volley;

/**
 * Whether a request gets signed before it is sent.
 */
public interface ISignHelper {
    boolean needSign();

    void setNeedSign(boolean needSign);
}
