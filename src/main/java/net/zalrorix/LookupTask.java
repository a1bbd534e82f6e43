/*
 * Adapts one server query into a Callable so DnsResolver can run it on its executor. The task
 * carries the resolver, the shared context, the server and the query name. Any exception from
 * queryServer is rethrown as an IOException built with the server, which the parallel lookup then
 * unwraps from its ExecutionException.
 */
package net.zalrorix;

import java.io.IOException;
import java.util.concurrent.Callable;

import app.util.ListUtils;

import query.QueryContext;

public final class LookupTask implements Callable {

    public final QueryContext context;
    public final String queryName;
    public final String server;
    public final DnsResolver resolver;

    public LookupTask(DnsResolver dnsResolver, QueryContext context, String server, String name) {
        this.resolver = dnsResolver;
        this.context = context;
        this.server = server;
        this.queryName = name;
    }

    @Override
    public final Object call() throws IOException {
        try {
            // Exceptions of every kind, not just IOException, are caught and wrapped, so the
            // caller sees a single failure type.
            return resolver.queryServer(context, server, queryName);
        } catch (Exception e) {
            throw new IOException(ListUtils.build("", "", new StringBuilder(), server), e);
        }
    }
}
