/*
 * Holds one notification's fields as nullable properties, which PPNoticeReceiver fills from
 * broadcast extras.
 */
package jp.co.evvetro.ppsdk.notice

import java.util.Date

class PPNotice {
    var id: String? = null
    var title: String? = null
    var message: String? = null
    var url: String? = null
    var data: String? = null
    var pushStart: Date? = null
    var pushEnd: Date? = null
}
