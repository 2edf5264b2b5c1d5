/*
 * Supplies an APIBooleanTransform to the Simple XML framework for boolean and Boolean types, and
 * returns null for every other type.
 */
package com.huawei.videocloud.ability.xml;

import org.simpleframework.xml.transform.Matcher;
import org.simpleframework.xml.transform.Transform;

public class APIBooleanMatcher implements Matcher {

	public APIBooleanMatcher() {

	}

	public Transform<?> match(Class type) {

		if (type != null) {
			if (type.equals(boolean.class) || type.equals(Boolean.class)) {
				return new APIBooleanTransform();
			}
		}

		return null;
	}
}
