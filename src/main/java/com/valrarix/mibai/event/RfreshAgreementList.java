/*
 * Has no fields; when posted, every registered FragAgreement reloads its first page on the main
 * thread.
 */
package com.valrarix.mibai.event;

public class RfreshAgreementList {
}
