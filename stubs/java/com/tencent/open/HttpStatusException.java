// Stand-in for the Tencent open SDK: an HTTP error status from the QQ open API.
package com.tencent.open;

public class HttpStatusException extends Exception {
}
