/*
 * Declares an empty final class with no members or behavior.
 */
package jp.co.evvetro.ppsdk.notice;

public final class NoticeUtils {}
