// Stand-in for the vivo union SDK (sign-in and billing): a plain stand-in, not the real SDK.
package com.vivo.unionsdk.open;

import java.util.List;

public interface MissOrderEventHandler {
    void process(List<OrderResultInfo> orders);
}
