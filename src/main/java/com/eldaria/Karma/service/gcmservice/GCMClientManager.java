/*
 * Declares an empty class with no fields or methods.
 */
package com.eldaria.Karma.service.gcmservice;

public class GCMClientManager {
}
