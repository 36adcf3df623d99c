/*
 * Resolves host names through OkHttp's system DNS and rethrows any exception as
 * UnknownHostException, keeping its message.
 */
package org.ellalor.account.net;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

public class SafeDns implements okhttp3.Dns {
    @Override public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        try {
            return okhttp3.Dns.SYSTEM.lookup(hostname);
        } catch (Exception e) {
            throw new UnknownHostException(e.getMessage());
        }
    }
}
