/*
 * The body sent to api/feedback: the feedback text and a contact.
 */
package com.yk.callshow.microcolor.model

class WCFeedbackBean(val content: String, val contact: String)
