/*
 * Splits a JWT at its dots, Base64URL-decodes the first two parts and parses them as JSON with
 * Gson, keeping the payload and the raw signature text. Any failure yields null rather than an
 * exception.
 */
package com.lantalio.qinghu.util.jwt;

import android.util.Base64;

import com.google.gson.Gson;

public class JwtToken {
    private Payload payload;
    @SuppressWarnings("FieldCanBeLocal")
    private String signature;

    public static JwtToken parse(String jwt) {
        try {
            Gson gson = new Gson();

            String[] strings = jwt.split("\\.");
            // split drops trailing empty parts, so "a.b." gives two parts and returns null, as
            // does any count other than three.
            if (strings.length != 3) {
                return null;
            }
            JwtToken jwtToken = new JwtToken();
            // The header is parsed, so bad header JSON still fails the whole parse, but setHeader
            // keeps nothing.
            jwtToken.setHeader(gson.fromJson(new String(Base64.decode(strings[0], Base64.URL_SAFE)), JwtHeader.class));
            // Gson fills subject and expiration by field name; keys that are missing leave null
            // and 0.
            jwtToken.setPayload(gson.fromJson(new String(Base64.decode(strings[1], Base64.URL_SAFE)), Payload.class));
            jwtToken.setSignature(strings[2]);
            return jwtToken;
        } catch (Exception e) {
            return null;
        }
    }

    public Payload getPayload() {
        return payload;
    }

    public void setPayload(Payload payload) {
        this.payload = payload;
    }

    public void setHeader(JwtHeader header) {
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public static class Payload {
        private String subject;
        private long expiration;

        public long getExpiration() {
            return expiration;
        }

        public String getSubject() {
            return subject;
        }
    }

    public static class JwtHeader {

    }
}
