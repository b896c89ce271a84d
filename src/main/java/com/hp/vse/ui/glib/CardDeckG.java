package com.hp.vse.ui.glib;

import java.util.ArrayList;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The CardDeckG is a container of the CardG gadgets.
 * The first CardG inserted is the active CardG by default. Only
 * the top CardG is emitted.
 */
public class CardDeckG extends Gadget
{
	ArrayList cardList;
	CardG topCard;
	public CardDeckG(Context context, String name)
	{
		super(context, name);
		cardList  = new ArrayList();
	}

	public  class CardG extends LayoutG
	{
		private CardG(Context context, String name)
		{
			super(context, name, 1);
		}
	}

	/**
	 * Generates new card associated with this card deck.
	 * 
	 * @param mCardId      The id of the card.
	 */
	public CardG newCard(String mCardId)
	{
		CardG card = new CardG(getContext(), mCardId);
		// Only the first card becomes the top card automatically. Later cards need setTopCard.
		cardList.add(card);

		// 
		// If only one card has been registered, set that as the current card
		//
		if(cardList.size() == 1)
			setTopCard(card);
		
		return card;
	}

	/**
	 * Allows explicit specification of the top card. By default, this
	 * card is the first card that was added to the card deck.
	 * 
	 * @param topCard The top card
	 */
	public void setTopCard(CardG topCard)
	{
	 	assert cardList.contains(topCard) : "Must specify a card in this card deck";

		this.topCard  = topCard;
	}
	
	@Override
	public NodeList getNodeList(Document document)
	{
		GNodeList nodeList = new GNodeList(document);
		Element deckElement = document.createElement("div");
		deckElement.setAttribute("id", getName() );
		nodeList.add(deckElement);
		
		// The end comment is a sibling placed after the deck div, not inside it.
		Comment comment = document.createComment("End: " +getName());
		nodeList.add(comment);
		
		// topCard stays null until newCard has been called, so rendering an empty deck throws a
		// NullPointerException here.
		NodeList childNodeList= topCard.getNodeList(document);
		appendChildren(deckElement, childNodeList);
		return nodeList;
	}
	
	
	
	@Override
	public Gadget[] getChildren() {
		// Only the top card is reported as a child. The other cards are not returned.
		return new Gadget[]{topCard};
	}

}
