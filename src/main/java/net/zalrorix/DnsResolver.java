/*
 * Resolves a domain by querying the configured servers and keeping only A, CNAME and AAAA answers.
 * Subclasses supply queryServer for one server. With one server, or without a parallel executor,
 * servers are tried in order until one answers. Otherwise every server is queried at once through
 * LookupTask on a shared thread pool. The first successful reply within a 3-second deadline wins
 * and the rest are cancelled. Checked failures escape lookup undeclared through sneakyThrow.
 */
package net.zalrorix;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import dnsapi.DnsRecord;
import dnsapi.Domain;
import dnsapi.Resolver;
import strings.StringDecoder;

import query.QueryContext;

public abstract class DnsResolver implements Resolver {

  /**
   * The cached pool and scheduler are static, so every resolver instance shares their threads.
   */
  public static final ExecutorService EXECUTOR =
      Executors.newCachedThreadPool();
  public static final ScheduledExecutorService SCHEDULER =
      Executors.newSingleThreadScheduledExecutor();

  public final String[] servers;

  public final ExecutorService parallelExecutor;
  public final int timeoutSeconds;

  public DnsResolver(String[] servers) {
    super();
    this.timeoutSeconds = 3;
    this.servers = servers;
    // The shared pool is only set when there are at least two servers; otherwise the sequential
    // path is used.
    this.parallelExecutor = servers != null && servers.length > 1 ? EXECUTOR : null;
  }

  public abstract DnsResponse queryServer(QueryContext context, String server, String queryName) throws IOException;

  public final DnsRecord[] lookup(Domain domain) {
    try {
      if (servers == null || servers.length == 0) throw new IOException(StringDecoder.decode("", ""));
      String queryName = domain.name;
      if (queryName == null || queryName.isEmpty()) throw new IOException(StringDecoder.decode("", ""));

      // One context is shared by every server query of this lookup and is closed once the lookup
      // ends.
      QueryContext ctx = new QueryContext(6);
      ctx.queue = new ConcurrentLinkedQueue<>();

      DnsResponse res = null;
      boolean answered = false;
      if (servers.length == 1 || parallelExecutor == null) {
        try {
          Exception lastError = null;
          // The first server that returns without throwing ends the loop; its reply is used even
          // if later servers would answer differently.
          for (String server : servers) {
            try {
              res = queryServer(ctx, server, queryName);
              answered = true;
              break;
            } catch (Exception e) {
              // try the next server
              lastError = e;
            }
          }
          // After all servers fail, the last failure becomes the cause of the thrown IOException.
          if (!answered) throw new IOException(StringDecoder.decode("", ""), lastError);
        } finally {
          ctx.close();
        }
      } else {
        // The completion service yields futures in finishing order, so a fast failure is seen
        // before a slow success.
        ExecutorCompletionService<DnsResponse> ecs =
            new ExecutorCompletionService<>(parallelExecutor);
        List<Future<DnsResponse>> futures = new ArrayList<>();
        for (String server : servers) {
          LookupTask task = new LookupTask(this, ctx, server, queryName);
          Future<DnsResponse> future = ecs.submit(task);
          futures.add(future);
        }
        IOException lastError = null;
        int failures = 0;
        // The deadline covers the whole parallel wait; for example, two 1.5-second failures leave
        // no time for a third server.
        long timeoutNs = TimeUnit.SECONDS.toNanos(timeoutSeconds);
        long deadline = System.nanoTime() + timeoutNs;
        // The loop ends on the first success, after every server has failed, or when poll times
        // out.
        while (failures < servers.length) {
          long remaining = deadline - System.nanoTime();
          if (remaining <= 0) break;
          Future<DnsResponse> fut;
          try {
            fut = ecs.poll(remaining, TimeUnit.NANOSECONDS);
          } catch (InterruptedException e) {
            // On interrupt, the context is closed and all tasks are cancelled before the interrupt
            // flag is restored and the IOException is thrown.
            ctx.close();
            for (Future<DnsResponse> it : futures) {
              it.cancel(true);
            }
            Thread.currentThread().interrupt();
            throw new IOException(StringDecoder.decode("", ""), e);
          }
          // A null from poll means the deadline passed with no finished task.
          if (fut == null) break;
          try {
            res = fut.get();
            answered = true;
            break;
          } catch (ExecutionException e) {
            // LookupTask wraps every failure in IOException, so the cause is normally used
            // directly.
            Throwable cause = e.getCause();
            if (cause instanceof IOException) {
              lastError = (IOException) cause;
            } else {
              lastError = new IOException(StringDecoder.decode("", ""), cause);
            }
            failures += 1;
          } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(StringDecoder.decode("", ""), e);
          }
        }
        // Cancelling with true interrupts tasks still running; cancelling a finished future has no
        // effect.
        ctx.close();
        for (Future<DnsResponse> it : futures) {
          it.cancel(true);
        }
        // If nothing answered, the last recorded failure is preferred over a generic error.
        if (!answered) {
          if (lastError != null) throw lastError;
          throw new IOException(StringDecoder.decode("", ""));
        }
      }

      if (res == null) throw new IOException(StringDecoder.decode("", ""));
      ArrayList<DnsRecord> answers = res.answers;
      // An empty answer list yields null, but filtering below can still return an empty array.
      if (answers == null || answers.size() == 0) return null;
      // 1: A, 5: CNAME, 28: AAAA
      List<DnsRecord> newAnswers = new ArrayList<>();
      for (DnsRecord record : answers) {
        int type = record.type;
        if (type == 1 || type == 5 || type == 28 || type == 1) {
          newAnswers.add(record);
        }
      }
      return newAnswers.toArray(new DnsRecord[0]);
    } catch (Throwable thrown) {
      // Every throwable, including the IOExceptions above, is rethrown as is, without being
      // wrapped.
      throw sneakyThrow(thrown);
    }
  }

  // rethrows checked exceptions without declaring them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
