/*
 * Holds one Capture instance as a replaceable property.
 */
package com.fenvavio.android.sdk.datahub

import com.fenvavio.android.sdk.datahub.capture.Capture

class DatahubSdk {
    var capture = Capture()
}
