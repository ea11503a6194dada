/*
 * Moshi qualifier marking DateTime values that DateTimeConversionAdapter converts to and from
 * text.
 */
package io.obdavia.core.communication.api.adapter;

import com.squareup.moshi.JsonQualifier;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@JsonQualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface DateTimeConversion {
}
