/*
 * Adds a nonce-based signature header to every outgoing OkHttp request. For each request,
 * intercept makes a random client nonce and takes a server nonce from the queue, or from the
 * Nonces endpoint when the queue is empty. It then makes sure a server key is held and has the
 * AuthHeaderProvider sign the body with both nonces. A successful response's X-unikey-nonce header
 * is queued for a later request, so normal traffic keeps the queue filled.
 */
package com.nortafen.sdk.residential.network.auth;

import android.util.Base64;

import com.nortafen.sdk.common.RetryWithDelay;
import com.nortafen.sdk.residential.auth.json.ServerCertificate;
import com.nortafen.sdk.residential.error.NotAuthorizedException;
import com.nortafen.sdk.support.logging.Logger;
import com.nortafen.sdk.support.lockdata.ServerKeyHolder;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import retrofit2.Call;

public class AuthInterceptor implements Interceptor {

  private ServerKeyHolder certificateStore;
  private ServerInfoService serverInfoService;
  private AuthHeaderProvider signer;
  /**
   * Holds server nonces returned by successful responses. It is a concurrent queue because OkHttp
   * may run requests on several threads, and poll hands each queued nonce to at most one request.
   */
  private Queue<String> nonces = new ConcurrentLinkedQueue<>();
  private NonceService nonceService;

  public AuthInterceptor(AuthHeaderProvider signer,
                         ServerInfoService serverInfoService,
                         NonceService nonceService,
                         ServerKeyHolder certificateStore) {
    this.certificateStore = certificateStore;
    this.serverInfoService = serverInfoService;
    this.signer = signer;
    this.nonceService = nonceService;
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request original = chain.request();

    String clientNonce = newClientNonce();
    String nonce = fetchNonce();
    // The result of this check does not affect signing. A non-success reply only logs a warning,
    // and the request still goes out.
    ensureServerCertificate();
    String signature = sign(original, nonce, clientNonce);

    // SessionSigner returns null when no session or shared secret is cached, and the request is
    // then stopped before it reaches the network.
    if (signature == null) {
      NotAuthorizedException error = new NotAuthorizedException(
        "This device is not authorized to talk to Northwind's servers. Make sure you have a valid session with the server");
      Logger.error(error);
      throw error;
    }

    Request request = original.newBuilder()
      .header("Accept", "application/json")
      .header("X-unikey-context", "Mobile")
      .header("X-unikey-device-type", "2")
      .header("X-device-version", "0.9.0")
      .header("X-unikey-cnonce", clientNonce)
      .header("X-unikey-nonce", nonce)
      .header("Authorization", signature)
      .build();

    Response response = chain.proceed(request);

    // Only a successful reply's nonce is queued. After an error response the used nonce is not
    // replaced, so the next request may fall back to a Nonces call.
    if (response.isSuccessful()) {
      String newNonce = response.header("X-unikey-nonce");
      if (newNonce != null) {
        nonces.offer(newNonce);
      }
    }

    return response;
  }

  private String fetchNonce() {
    String nonce = nonces.poll();
    if (nonce != null) {
      return nonce;
    }

    // Each retry runs a fresh clone of the same Call; up to 3 retries with a 2000 ms delay, so
    // the worst case waits about 6 seconds.
    Call<ResponseBody> wrapper = nonceService.requestNonces();
    try {
      return Single.<String>create(emitter -> requestNonce(wrapper, emitter))
        .toObservable()
        .retryWhen(new RetryWithDelay(3, 2000))
        .first("Error retrieving nonce from server!")
        .blockingGet();
    } catch (RuntimeException e) {
      if (e.getCause() instanceof InterruptedException) {
        // an interrupted wait yields the error text in place of a nonce
        return "Error retrieving nonce from server!";
      }

      throw e;
    }
  }

  /**
   * Executes a clone because a Retrofit Call can run only once and each retry re-runs this code.
   * The body is closed to release the connection. A missing header gives a null nonce, which
   * RxJava 2 turns into an error, so that case is retried too.
   */
  private static void requestNonce(Call<ResponseBody> call, SingleEmitter<String> e) throws IOException {
    retrofit2.Response<ResponseBody> response = call.clone().execute();
    String nonce = response.headers().get("X-unikey-nonce");
    ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody();
    if (body != null) {
      body.close();
    }
    e.onSuccess(nonce);
  }

  private String newClientNonce() {
    // 64 random bytes encode to an 88-character Base64 string, and NO_WRAP keeps it on one header
    // line.
    byte[] nonceBytes = new byte[64];
    new SecureRandom().nextBytes(nonceBytes);
    return Base64.encodeToString(nonceBytes, Base64.NO_WRAP);
  }

  private void ensureServerCertificate() throws IOException {
    // The key is fetched once and kept in the holder, so later requests skip the call while it
    // stays non-null.
    if (certificateStore.getServerKey() == null) {
      retrofit2.Response<ServerCertificate> response = serverInfoService.getServerInfo().execute();
      if (!response.isSuccessful()) {
        Logger.warn("Could not get public server certificate. Response code is: " + response.code());
        return;
      }

      ServerCertificate body = response.body();
      String publicKey = body.getServerPublicCertificate();
      certificateStore.setServerKey(publicKey);
    }
  }

  private String sign(Request request, String nonce, String cnonce) throws IOException {
    Request cached = request.newBuilder().build();

    // The body is copied into a Buffer for signing. A request without a body, such as a GET, signs
    // an empty byte array.
    Buffer body = new Buffer();
    RequestBody requestBody = cached.body();
    if (requestBody != null) {
      requestBody.writeTo(body);
    }
    byte[] bytes = body.readByteArray();
    return signer.calculateHeader(bytes, nonce, cnonce);
  }

}
