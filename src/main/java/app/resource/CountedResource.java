/*
 * Declares access to a count and a WBRes resource.
 */
package app.resource;

import org.obvivex.sysresource.resource.WBRes;

public interface CountedResource {

    int getCount();

    WBRes getResource();
}
