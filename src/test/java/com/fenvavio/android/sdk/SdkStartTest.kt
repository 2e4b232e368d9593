package com.fenvavio.android.sdk

import com.fenvavio.android.sdk.SdkTestSupport.app
import com.fenvavio.android.sdk.SdkTestSupport.initSdk
import com.fenvavio.android.sdk.SdkTestSupport.offMain
import com.fenvavio.android.sdk.db.progress.UserProgressDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SdkStartTest {
    @Test
    fun initOpensTheStores() {
        val sdk = initSdk()
        val db = UserProgressDatabase.getInstance(app)
        assertEquals(0, offMain { db.userProgressDao().allSortedByRelevance().size })
    }
}
