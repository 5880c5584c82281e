/*
 * An empty class with no fields or methods; its instances carry no data.
 */
package whatsappstatus.pojo;

public class MessageEvent {
}
