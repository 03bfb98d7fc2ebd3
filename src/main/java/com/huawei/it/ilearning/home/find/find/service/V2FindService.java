/*
 * Declares a service type that adds nothing to V2BaseService.
 */
package com.huawei.it.ilearning.home.find.find.service;

import com.huawei.it.ilearning.libray.http.V2BaseService;

public class V2FindService extends V2BaseService {
	
}
