/*
 * Describes a native length-and-pointer struct for JNA; ByValue lets it be passed by value.
 */
package uniffi.fenvavio_sdk_foundation

import com.sun.jna.Pointer
import com.sun.jna.Structure

@Structure.FieldOrder("len", "data")
internal open class ForeignBytes : Structure() {
    @JvmField var len: Int = 0
    @JvmField var data: Pointer? = null

    internal class ByValue : ForeignBytes(), Structure.ByValue
}
