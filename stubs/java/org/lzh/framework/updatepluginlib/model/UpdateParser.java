package org.lzh.framework.updatepluginlib.model;

/**
 * Stand-in for the UpdatePlugin library (org.lzh.framework.updatepluginlib, not served by any
 * registry): turns the body fetched from the check URL into an {@link Update}.
 */
public interface UpdateParser {
    Update parse(String response) throws Exception;
}
