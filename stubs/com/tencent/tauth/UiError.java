// Stand-in for the QQ SDK's UiError (only a parameter type here).
package com.tencent.tauth;

public class UiError {
}
