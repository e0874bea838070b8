package app.service.client;

import android.content.Context;
import android.os.Looper;

/**
 * ClientBuilder  Client builder whose build method never returns a client; it always throws.
 */
final class ClientBuilder extends h0.a_2.a_3 {
  @Override
  public final h0.a_2.f_2 a(final Context context, final Looper callbackLooper, final j0.d_2 clientSettings, final Object extras, final h0.f_2.a_2 successListener, final h0.f_2.b_2 failureListener) {
    // The extras argument is passed on before the throw, so any failure from that call surfaces
    // ahead of the null throw.
    androidx.appcompat.view.e_2.a(extras);
    int value = u0.a_2.M;
    throw null;
  }
}
