/*
 * JPush common service subclass that adds no behaviour to JCommonService.
 */
package com.valrarix.mibai.service;

import cn.jpush.android.service.JCommonService;

public class XService extends JCommonService {
}
