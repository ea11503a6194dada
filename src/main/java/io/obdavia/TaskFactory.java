/*
 * Single-method interface that maps a RequestChain to a RequestMapper.
 */
package io.obdavia;

public interface TaskFactory {
    RequestMapper create(RequestChain chain);
}
