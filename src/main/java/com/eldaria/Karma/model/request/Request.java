/*
 * Marker interface with no methods; because it extends Serializable, every class that implements
 * it is Java-serializable.
 */
package com.eldaria.Karma.model.request;

import java.io.Serializable;

public interface Request extends Serializable {
}
