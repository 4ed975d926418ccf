/*
 * Base for a handler chain, in which each link holds its successor and handles an ad context.
 */
package jp.lorlevik.fluctsdk.internal;

public abstract class ChainLink {

    public ChainLink next;

    public void setNext(ChainLink chainLink) {
        next = chainLink;
    }

    public abstract void handle(GenericPreviewHolder.AdContext context);
}
