package org.ellalor.account.net;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

/**
 * Any lookup failure is rethrown as UnknownHostException with the original message, so callers
 * only have to handle that type.
 */
public class SafeDns implements h.o {
    @Override public List<InetAddress> a(String hostname) throws UnknownHostException {
        try {
            return h.o.a.a(hostname);
        } catch (Exception e) {
            throw new UnknownHostException(e.getMessage());
        }
    }
}
