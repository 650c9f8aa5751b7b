/*
 * Packs two 16-bit unsigned halves into one 32-bit int and splits them back apart. highUShort and
 * lowUShort delegate to toHighUShort and toLowUShort, and asUInt returns its argument unchanged.
 */
package unsigned;

import kotlin.UShort;

/**
 * パッキングやアンパッキングを行うヘルパー関数
 */
public abstract class UIntPacking {

    /**
     * Masking each half with 0xFFFF stops a negative short from sign-extending over the high half.
     * For example, pack((short)0x1234, (short)0xABCD) gives 0x1234ABCD, not 0xFFFFABCD.
     */
    public static int pack(short high, short low) {
        return asUInt((high & 0xFFFF) << 16 | (low & 0xFFFF));
    }

    public static final short highUShort(int thiz) {
        return toHighUShort(thiz);
    }

    public static final short lowUShort(int thiz) {
        return toLowUShort(thiz);
    }

    public static int asUInt(int thiz) {
        return thiz;
    }

    public static final short toLowUShort(int thiz) {
        return UShort.constructor_impl((short) (thiz & 0xFFFF));
    }

    /**
     * The >>> shift fills with zeros, so 0xABCD1234 yields 0xABCD whatever the sign bit.
     */
    public static final short toHighUShort(int thiz) {
        return UShort.constructor_impl((short) (thiz >>> 16));
    }
}
