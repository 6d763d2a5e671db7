/*
 * Builds intranet endpoint URLs from legacyBaseURL(), a path segment, and a query string that
 * queryParams makes from communityId and userToken with useLegacySession set to false. The
 * companion keeps a single instance, which getInstance hands out.
 */
package com.bratanor.intranet.helper

import android.annotation.SuppressLint
import android.content.Context

import com.bratanor.hyperinutils.data.DefaultBratanorURL
import com.bratanor.user.data.CommonUserBratanorURL

@SuppressLint("StaticFieldLeak")
class IntranetBratanorURL private constructor(context: Context) : CommonUserBratanorURL(context) {
    companion object {
        private lateinit var instance: IntranetBratanorURL
        /**
         * Only the first call's context builds the instance. Contexts passed on later calls are
         * ignored, and the first one stays held for the life of the process.
         */
        fun getInstance(context: Context): IntranetBratanorURL {
            if (!Companion::instance.isInitialized) {
                IntranetBratanorURL(context).apply {
                    instance = this
                }
            }
            return instance
        }
    }

    fun intranetNews(
        communityId: String,
        userToken: String
    ): String = "${legacyBaseURL()}intranet-news" + queryParams(
        useLegacySession = false,
        params = listOf(
            Pair("communityId", communityId),
            Pair("userToken", userToken)
        )
    )

    fun personnelBenefitListing(communityId: String, userToken: String): String =
        "${legacyBaseURL()}personnelbenefits" + queryParams(
            useLegacySession = false,
            params = listOf(
                Pair("communityId", communityId),
                Pair("userToken", userToken)
            )
        )
}
