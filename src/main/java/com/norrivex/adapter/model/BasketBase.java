/*
 * Shared abstract root for basket rows; it adds nothing to the view-type contract.
 */
package com.norrivex.adapter.model;

public abstract class BasketBase implements BasketViewType {

}
