/*
 * Generic result wrapper whose obj holds the payload typed by T.
 */
package mivolia.net.res.pre;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import modulebase.net.res.MBaseResult;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PrelllTagRes<T> extends MBaseResult {
    public T obj;
}
