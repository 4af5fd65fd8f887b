/*
 * Empty base type whose only effect is to make subclasses Serializable.
 */
package com.belsaren.globebill.model;

import java.io.Serializable;

public class BaseModel implements Serializable {
}
