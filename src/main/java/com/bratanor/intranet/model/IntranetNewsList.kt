package com.bratanor.intranet.model

/**
 * The intranet-news answer.
 */
class IntranetNewsList(val news: List<IntranetNews>? = null)
