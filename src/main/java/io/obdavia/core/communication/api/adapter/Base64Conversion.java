/*
 * Moshi qualifier marking byte arrays that Base64ConversionAdapter maps to and from Base64
 * strings.
 */
package io.obdavia.core.communication.api.adapter;

import com.squareup.moshi.JsonQualifier;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@JsonQualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface Base64Conversion {
}
