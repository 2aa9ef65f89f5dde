package com.eldaria.Karma.model.request;

import com.eldaria.Karma.model.response.BasicUserInfo;

/**
 * Base request bean for all request beans
 * This class is being extended so that each request bean has access to the common attributes of BasicUserInfo
 */
public class BaseRequest extends BasicUserInfo implements Request{
}
