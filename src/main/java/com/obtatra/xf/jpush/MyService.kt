/*
 * Subclass of the push SDK's common service with no added members or overrides.
 */
package com.obtatra.xf.jpush

import cn.jpush.android.service.JCommonService

class MyService : JCommonService()
