/*
 * Holds six fixed int constants and no methods; the class computes nothing and its values never
 * change at run time.
 */
package androidx.work.impl.workers.JWhh.fnzzinnfodkcdeicdekktnz;

public final class rqqqjympupvlvjujujsaujalmmsqq {
    /**
     * As static final ints with literal values, these are compile-time constants, so code that
     * reads them gets the values inlined.
     */
    public static final int KGLQQZRCPJ = 502375067;
    public static final int MTTZHLGCKN = -1672496720;
    public static final int RKHGCDDHKF = -1918210004;
    public static final int SCZPKQRRDE = -1257653892;
    public static final int YEUFSOQAXW = 81224135;
    public static final int ZUVVBTDMJL = 359659529;
}
