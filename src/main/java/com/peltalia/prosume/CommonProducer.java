package com.peltalia.prosume;

/**
 * <p>Title: CommonProducer </p>
 * <p>Description: Implemention of the Producer interface,as a normal producer.</p>
 */
public class CommonProducer implements Producer {
    private Storage store = null;
    
    public CommonProducer(Storage store){
        this.store=store;
    }

    public void putProduct(Object product) throws ProducerException{
        // -1 asks the store to append at the end.
        this.putProduct(product,-1);
    }
    
    /**
     * Put the product into the store at the given position.
     */
    public void putProduct(Object product,int index) throws ProducerException {
        try {
            this.store.addProduct(product,index);
        }catch(StorageException se){
            // The StorageException is kept as the cause of the ProducerException.
            throw new ProducerException(se);
        }
    }

    public Storage getStorage(){
        return store;
    }
}
