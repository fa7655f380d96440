/*
 * Chooses which measured side the square views keep; the int codes come from the ratioBy layout
 * attribute.
 */
package alex.liyzay.library.widget;

public enum RatioBy {
    Width(0), Height(1);

    private int value;

    RatioBy(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unknown codes fall back to Width, e.g. 5 maps to Width.
     */
    public static RatioBy mapIntToValue(final int code) {
        for (RatioBy ratioBy : RatioBy.values()) {
            if (code == ratioBy.getValue()) {
                return ratioBy;
            }
        }
        return getDefault();
    }

    static RatioBy getDefault() {
        return Width;
    }
}
