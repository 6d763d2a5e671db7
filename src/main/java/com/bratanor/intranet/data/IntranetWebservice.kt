/*
 * Loads intranet news and personnel benefit listings from the backend. Each method asks the URL
 * helper for an address built from the community id and user token. It wraps that address in a GET
 * ModelParserRequest that parses the response into the requested model class, then hands the
 * request to the shared data loader. Both helpers are lazily created singletons obtained from the
 * application context. Callers receive results only through their success lambda or the Volley
 * error listener.
 */
package com.bratanor.intranet.data

import android.content.Context
import com.android.volley.Request
import com.android.volley.Response
import com.bratanor.bratanor_network.api.BratanorDataLoader
import com.bratanor.bratanor_network.api.request.ModelParserRequest
import com.bratanor.intranet.helper.IntranetBratanorURL
import com.bratanor.intranet.model.IntranetNewsList
import com.bratanor.intranet.model.PersonnelBenefits

class IntranetWebservice(private val context: Context) {

    /**
     * Created on first use from the application context rather than the context passed to the
     * constructor.
     */
    private val intranetUrl : IntranetBratanorURL by lazy {
        IntranetBratanorURL.getInstance(context.applicationContext)
    }

    private val dataLoader : BratanorDataLoader by lazy {
        BratanorDataLoader.getInstance(context.applicationContext)
    }

    fun getIntranetNewsData(
        communityId:String,
        userToken:String,
        successListener: (IntranetNewsList)-> Unit,
        errorListener:Response.ErrorListener
    ){
        // The user token is carried in the URL itself, so the request needs no extra headers here.
        val url = intranetUrl.intranetNews(communityId,userToken)
        // The response body is parsed into IntranetNewsList; the lambda is adapted to the
        // builder's listener so callers get the typed model directly.
        val request = ModelParserRequest.Builder(IntranetNewsList::class.java)
            .url(url).method(Request.Method.GET)
            .listener { successListener(it) }
            .errorListener(errorListener)
            .build()

        // Nothing is returned: the outcome reaches the caller only through successListener or
        // errorListener.
        dataLoader.post(request)
    }

    fun getPersonnelBenefitsData(
        communityId: String,
        userToken: String,
        successListener: (PersonnelBenefits) -> Unit,
        errorListener: Response.ErrorListener
    ) {
        // Same flow as getIntranetNewsData, but uses the benefit listing URL and parses into
        // PersonnelBenefits.
        val url = intranetUrl.personnelBenefitListing(communityId, userToken)
        val request = ModelParserRequest.Builder(PersonnelBenefits::class.java)
            .url(url).method(Request.Method.GET)
            .listener { successListener(it) }
            .errorListener(errorListener)
            .build()

        dataLoader.post(request)
    }

}
