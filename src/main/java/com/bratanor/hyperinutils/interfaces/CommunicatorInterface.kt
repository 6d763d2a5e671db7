package com.bratanor.hyperinutils.interfaces

/**
 * Implemented by the Application, which hands out the app's shopping-centre proxy.
 */
interface CommunicatorInterface {
    val shoppingCenterProxy: ShoppingCenterProxyInterface?
}
