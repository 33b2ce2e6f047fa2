/*
 * Maps an exception to an ErrorResult holding an a_2 code and, for the generic codes only, a text
 * message, with one variant per stage (connect, bind, channel, GSLB). Each variant first rejects
 * null, then replaces an l instance by the non-null value of its a(), and then branches on the
 * integer that u168b.ᒱ returns for the unwrapped exception. connectError and gslbError derive the
 * code by adding that integer to a base constant, while bindError and channelError map fixed
 * values through a switch. No state is kept, so calls may come in any order.
 */
package unnamed;

import com.xiaomi.push.thrift.a_2;
import com.xiaomi.smack.l;

import java.net.UnknownHostException;
import java.util.Objects;

/**
 * 将各种异常分层次归类的工具类
 */

final class ExceptionMapper {

    static ErrorResult connectError(Exception xme) {
        Throwable exception = xme;
        checkNotNull(xme);
        // The exception is replaced only when a() is non-null; otherwise the l instance itself is
        // classified.
        if (exception instanceof l) {
            l ixme = (l) exception;
            if (ixme.a() != null) {
                exception = ixme.a();
            }
        }

        ErrorResult result = new ErrorResult();
        String message = exception.getMessage();
        Throwable throwable = exception.getCause();
        if (throwable != null) {
            // The text comes from the cause when there is one, but the class name below stays the
            // outer exception's. An exception whose cause says "reset" gives
            // "<OuterSimpleName>:reset", and a null message turns into the literal "null" when
            // concatenated.
            message = throwable.getMessage();
        }
        String errorMessage = exception.getClass().getSimpleName() + ":" + message;
        int errorType = com.xiaomi.smack.u168b.ᒱ(exception);
        // Zero selects the XMPP code. Any other value v looks up the code whose a() equals
        // CONN_SUCCESS.a() + v, so for v = 109 the code sits 109 above CONN_SUCCESS.
        if (errorType == 0) {
            // xmpp异常
            result.errorCode = a_2.CONN_XMPP_ERR;
        } else {
            result.errorCode = a_2.a(a_2.CONN_SUCCESS.a() + errorType);
            if (result.errorCode == a_2.CONN_BOSH_ERR) {
                Object t = exception.getCause();
                // The BOSH code is narrowed to the unknown-host code only when the direct cause is
                // an UnknownHostException; deeper causes are not inspected.
                if (t != null && t instanceof UnknownHostException) {
                    result.errorCode = a_2.CONN_BOSH_UNKNOWNHOST;
                }
            }
        }
        // Only these three generic codes carry errorMessage; for every other code it stays null.
        if (result.errorCode == a_2.CONN_TCP_ERR_OTHER
                || result.errorCode == a_2.CONN_XMPP_ERR
                || result.errorCode == a_2.CONN_BOSH_ERR) {
            result.errorMessage = errorMessage;
        }
        return result;
    }

    static ErrorResult bindError(Exception xme) {
        Throwable exception = xme;
        checkNotNull(xme);
        if (exception instanceof l) {
            l ixme = (l) exception;
            if (ixme.a() != null) {
                exception = ixme.a();
            }
        }

        ErrorResult result = new ErrorResult();
        String message = exception.getMessage();
        Throwable throwable = exception.getCause();
        if (throwable != null) {
            message = throwable.getMessage();
        }
        int errorType = com.xiaomi.smack.u168b.ᒱ(exception);
        String errorMessage = exception.getClass().getSimpleName() + ":" + message;
        // Only the five listed values get their own bind code; anything else, including 0, falls
        // to BIND_XMPP_ERR.
        switch (errorType) {
            case 199:
                result.errorCode = a_2.BIND_TCP_ERR;
                break;
            case 109:
                result.errorCode = a_2.BIND_TCP_CONNRESET;
                break;
            case 110:
                result.errorCode = a_2.BIND_TCP_BROKEN_PIPE;
                break;
            case 105:
                result.errorCode = a_2.BIND_TCP_READ_TIMEOUT;
                break;
            case 499:
                result.errorCode = a_2.BIND_BOSH_ERR;
                // Here message is the cause's text when a cause exists, so the prefix test applies
                // to the cause.
                if (message != null && message.startsWith("Terminal binding condition encountered: item-not-found")) {
                    result.errorCode = a_2.BIND_BOSH_ITEM_NOT_FOUND;
                }
                break;
            default:
                result.errorCode = a_2.BIND_XMPP_ERR;
                break;
        }

        if (result.errorCode == a_2.BIND_TCP_ERR
                || result.errorCode == a_2.BIND_XMPP_ERR
                || result.errorCode == a_2.BIND_BOSH_ERR) {
            result.errorMessage = errorMessage;
        }
        return result;
    }

    static ErrorResult channelError(Exception xme) {
        Throwable exception = xme;
        checkNotNull(xme);
        if (exception instanceof l) {
            l ixme = (l) exception;
            if (ixme.a() != null) {
                exception = ixme.a();
            }
        }

        ErrorResult result = new ErrorResult();
        // Unlike the other variants, message comes from the exception itself and not from its
        // cause, both for the prefix test and for errorMessage.
        String message = exception.getMessage();
        int errorType = com.xiaomi.smack.u168b.ᒱ(exception);
        String errorMessage = exception.getClass().getSimpleName() + ":" + message;
        switch (errorType) {
            case 199:
                result.errorCode = a_2.CHANNEL_TCP_ERR;
                break;
            case 109:
                result.errorCode = a_2.CHANNEL_TCP_CONNRESET;
                break;
            case 110:
                result.errorCode = a_2.CHANNEL_TCP_BROKEN_PIPE;
                break;
            case 105:
                result.errorCode = a_2.CHANNEL_TCP_READTIMEOUT;
                break;
            case 499:
                result.errorCode = a_2.CHANNEL_BOSH_EXCEPTION;
                if (message != null && message.startsWith("Terminal binding condition encountered: item-not-found")) {
                    result.errorCode = a_2.CHANNEL_BOSH_ITEMNOTFIND;
                }
                break;
            default:
                result.errorCode = a_2.CHANNEL_XMPPEXCEPTION;
                break;
        }

        if (result.errorCode == a_2.CHANNEL_TCP_ERR
                || result.errorCode == a_2.CHANNEL_XMPPEXCEPTION
                || result.errorCode == a_2.CHANNEL_BOSH_EXCEPTION) {
            result.errorMessage = errorMessage;
        }
        return result;
    }

    static ErrorResult gslbError(Exception xme) {
        Throwable exception = xme;
        checkNotNull(xme);
        if (exception instanceof l) {
            l ixme = (l) exception;
            if (ixme.a() != null) {
                exception = ixme.a();
            }
        }

        ErrorResult result = new ErrorResult();
        String message = exception.getMessage();
        if (exception.getCause() != null) {
            message = exception.getCause().getMessage();
        }
        String errorMessage = exception.getClass().getSimpleName() + ":" + message;
        int errorType = com.xiaomi.smack.u168b.ᒱ(exception);
        // For a non-zero value v the code is the one whose a() equals GSLB_REQUEST_SUCCESS.a() +
        // v; zero leaves errorCode null.
        if (errorType != 0) {
            result.errorCode = a_2.a(a_2.GSLB_REQUEST_SUCCESS.a() + errorType);
        }
        // A null code falls back to GSLB_TCP_ERR_OTHER, whether it comes from a zero value or from
        // a_2.a returning null. That fallback is the only code here that carries the message.
        if (result.errorCode == null) {
            result.errorCode = a_2.GSLB_TCP_ERR_OTHER;
        }

        if (result.errorCode == a_2.GSLB_TCP_ERR_OTHER) {
            result.errorMessage = errorMessage;
        }
        return result;
    }

    /**
     * Throws NullPointerException on a null argument before any other work.
     */
    private static void checkNotNull(Exception xme) {
        Objects.requireNonNull(xme);
    }

    /**
     * Plain holder filled by the mapping methods; errorMessage is null unless the code is one of
     * the generic ones each method lists.
     */
    static class ErrorResult {
        a_2 errorCode;

        String errorMessage;
    }
}
