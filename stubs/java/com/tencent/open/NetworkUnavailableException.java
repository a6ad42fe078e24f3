// Stand-in for the Tencent open SDK: no network for a QQ open API request.
package com.tencent.open;

public class NetworkUnavailableException extends Exception {
}
