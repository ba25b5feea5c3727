/*
 * Sends one chapter error report through IssueReportDataRepository and expects the server's code
 * 0. No token is set on the client first, so the report is made without signing in.
 */
package com.elritix.data

import app.framework.common.ui.StandInServer
import com.elritix.common.network.NetworkClientBuilder
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class IssueReportDataRepositoryTest {

    @get:Rule
    val standIn = StandInServer()
    private lateinit var store: CoreStore

    @Before
    fun start() {
        store = CoreStore(RuntimeEnvironment.getApplication(), NetworkClientBuilder())
    }


    @Test
    fun reportsAChapterError() {
        val result = IssueReportDataRepository(store).reportIssue(1, 2, 3, "typo", "teh").blockingGet()
        assertEquals(0, result.code)
    }
}
