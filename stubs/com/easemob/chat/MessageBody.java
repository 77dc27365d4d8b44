/*
 * Replacement of the EaseMob 2.x chat SDK (com.easemob): a local chat store inside the app's
 * process, not a cloud service. The common type of the message bodies EMMessage.getBody()
 * returns; callers cast it to the body class of the message's type.
 */
package com.easemob.chat;

public abstract class MessageBody {
}
