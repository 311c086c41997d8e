// Stand-in for the Tencent QQ SDK's UiError: the error a failed QQ request reports (the stand-in
// Tencent never reports one).
package com.tencent.tauth;

public class UiError {
}
